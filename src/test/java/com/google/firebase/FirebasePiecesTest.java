/*
 * Robolectric tests that run the JSON encoder builder, the heartbeat component and its storage,
 * and both kinds of library-version component against the application Context. CONTAINER plays the
 * component runtime's part: get() casts the application to the requested class, and setOf() is
 * always empty. Factories therefore receive the app Context and no HeartBeatConsumer. requires()
 * reports whether a component lists a dependency on a given interface, either as a set dependency
 * or as a plain one.
 */
package com.google.firebase;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FirebasePiecesTest {

    /** The container a component runtime hands to factories: this app's Context and no HeartBeatConsumer. */
    private static final ComponentContainer CONTAINER = new ComponentContainer() {
        @Override
        public <T> T get(Class<T> cls) {
            // Any class the application is not an instance of throws ClassCastException, so only
            // Context or one of its supertypes can be fetched.
            return cls.cast(RuntimeEnvironment.getApplication());
        }

        @Override
        public <T> Provider<T> getProvider(Class<T> cls) {
            return () -> get(cls);
        }

        @Override
        public <T> Set<T> setOf(Class<T> cls) {
            return Collections.emptySet();
        }

        @Override
        public <T> Provider<Set<T>> setOfProvider(Class<T> cls) {
            return () -> setOf(cls);
        }
    };

    private static boolean requires(Component<?> component, Class<?> cls, boolean set) {
        for (Dependency dependency : component.getDependencies()) {
            if (dependency.getInterface() == cls && dependency.isSet() == set) return true;
        }
        return false;
    }

    @Test
    public void jsonEncodesValuesThroughRegisteredEncoders() {
        // LinkedHashMap keeps insertion order, so the keys come out in the order the assertion
        // expects.
        Map<String, Object> document = new LinkedHashMap<>();
        document.put("title", "Genesis");
        document.put("seq", 1);
        document.put("roman", false);
        // TimestampEncoder formats epoch 0 in UTC as 1970-01-01T00:00:00.000Z.
        document.put("at", new Date(0));
        // The int[] goes through the array branch and is written as the nested JSON array [2].
        document.put("list", Arrays.asList(1.5, "x", new int[] {2}));
        // ignoreNullValues is still false here, so this entry is written as null.
        document.put("none", null);
        JsonDataEncoderBuilder encoders = new JsonDataEncoderBuilder();
        assertEquals("{\"title\":\"Genesis\",\"seq\":1,\"roman\":false,\"at\":\"1970-01-01T00:00:00.000Z\","
                + "\"list\":[1.5,\"x\",[2]],\"none\":null}", encoders.build().encode(document));

        // new UUID(0, 7) has least significant bits 7, so this encoder writes "id-7".
        ValueEncoder<UUID> uuidEncoder =
                (uuid, context) -> context.add("id-" + uuid.getLeastSignificantBits());
        encoders.registerEncoder(UUID.class, uuidEncoder);
        assertEquals("[\"id-7\"]", encoders.build().encode(Collections.singletonList(new UUID(0, 7))));

        try {
            // Locale has no encoder and is not a Number, array, collection or map, so it reaches
            // the fallback, which throws with the canonical class name.
            encoders.build().encode(Locale.US);
            fail();
        } catch (EncodingException e) {
            assertEquals("Couldn't find encoder for type java.util.Locale", e.getMessage());
        }

        // This call changes the builder itself, so every later build also drops null entries.
        assertEquals("{\"title\":\"Genesis\"}",
                encoders.ignoreNullValues(true).build().encode(Collections.singletonMap("title", "Genesis")));
        Map<String, Object> withNull = new LinkedHashMap<>();
        withNull.put("none", null);
        withNull.put("seq", 2);
        assertEquals("{\"seq\":2}", encoders.build().encode(withNull));
    }

    @Test
    public void heartbeatComponentMakesInfoThatTellsWhichHeartbeatIsDue() {
        Component<HeartBeatInfo> component = DefaultHeartBeatInfo.component();
        assertEquals(Collections.singleton(HeartBeatInfo.class), component.getProvidedInterfaces());
        assertTrue(requires(component, Context.class, false));
        assertTrue(requires(component, HeartBeatConsumer.class, true));

        HeartBeatInfo info = component.getFactory().create(CONTAINER);
        assertTrue(info instanceof DefaultHeartBeatInfo);
        // Neither fire-x nor the global key has a record yet, so both are due, both get recorded,
        // and the result is COMBINED.
        assertEquals(HeartBeat.COMBINED, info.getHeartBeatCode("fire-x"));
        // Both records were just written, under a day earlier, so the result is NONE.
        assertEquals(HeartBeat.NONE, info.getHeartBeatCode("fire-x"));
        // fire-y has no record, but the global record is fresh, so only SDK is due.
        assertEquals(HeartBeat.SDK, info.getHeartBeatCode("fire-y"));
    }

    @Test
    public void libraryVersionComponentsFixedOrReadFromContext() {
        Component<?> fixed = LibraryVersionComponent.create("fire-core", "19.3.0");
        LibraryVersion version = (LibraryVersion) fixed.getFactory().create(CONTAINER);
        assertEquals("fire-core", version.getLibraryName());
        assertEquals("19.3.0", version.getVersion());
        assertFalse(fixed.isValue());

        // The extractor runs when create() is called, against the container's Context.
        Component<?> read =
                LibraryVersionComponent.fromContext(
                        "fire-android", context -> "api-" + context.getPackageName());
        assertTrue(requires(read, Context.class, false));
        version = (LibraryVersion) read.getFactory().create(CONTAINER);
        assertEquals("fire-android", version.getLibraryName());
        assertEquals("api-com.obvira.BibleSpeller", version.getVersion());
    }

    @Test
    public void heartbeatIsDueOnlyAfterTwentyFourHours() {
        long day = 24L * 60 * 60 * 1000;
        HeartBeatInfoStorage storage = HeartBeatInfoStorage.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(storage.shouldSendSdkHeartBeat("fire-x", 1000));
        // The difference is day - 1, which is below one day, so no heartbeat is due.
        assertFalse(storage.shouldSendSdkHeartBeat("fire-x", 1000 + day - 1));
        assertTrue(storage.shouldSendGlobalHeartBeat(1000));
        assertFalse(storage.shouldSendGlobalHeartBeat(1000 + day - 1));
        assertTrue(storage.shouldSendSdkHeartBeat("fire-y", 1000 + day - 1));
        // The difference now equals ONE_DAY_MILLIS, which is not below it, so fire-x is due again
        // and 1000 + day is stored.
        assertTrue(storage.shouldSendSdkHeartBeat("fire-x", 1000 + day));
        // Kept in SharedPreferences, so another instance sees the same record.
        assertFalse(HeartBeatInfoStorage.getInstance(RuntimeEnvironment.getApplication())
                .shouldSendSdkHeartBeat("fire-x", 1000 + day + 1));
    }
}
