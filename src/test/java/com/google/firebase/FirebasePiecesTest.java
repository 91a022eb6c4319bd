package com.google.firebase;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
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

    /** The container a component runtime hands to factories: this app's Context and no e_2. */
    private static final ComponentContainer CONTAINER = new ComponentContainer() {
        @Override
        public <T> T get(Class<T> cls) {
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
        Map<String, Object> document = new LinkedHashMap<>();
        document.put("title", "Genesis");
        document.put("seq", 1);
        document.put("roman", false);
        document.put("at", new Date(0));
        document.put("list", Arrays.asList(1.5, "x", new int[] {2}));
        document.put("none", null);
        JsonDataEncoderBuilder encoders = new JsonDataEncoderBuilder();
        assertEquals("{\"title\":\"Genesis\",\"seq\":1,\"roman\":false,\"at\":\"1970-01-01T00:00:00.000Z\","
                + "\"list\":[1.5,\"x\",[2]],\"none\":null}", encoders.build().encode(document));

        ValueEncoder<UUID> uuidEncoder = (uuid, context) -> context.add("id-" + uuid.getLeastSignificantBits());
        encoders.registerEncoder(UUID.class, uuidEncoder);
        assertEquals("[\"id-7\"]", encoders.build().encode(Collections.singletonList(new UUID(0, 7))));

        try {
            encoders.build().encode(Locale.US);
            fail();
        } catch (EncodingException e) {
            assertEquals("Couldn't find encoder for type java.util.Locale", e.getMessage());
        }

        assertEquals("{\"title\":\"Genesis\"}",
                encoders.ignoreNullValues(true).build().encode(Collections.singletonMap("title", "Genesis")));
        Map<String, Object> withNull = new LinkedHashMap<>();
        withNull.put("none", null);
        withNull.put("seq", 2);
        assertEquals("{\"seq\":2}", encoders.build().encode(withNull));
    }

    @Test
    public void heartbeatComponentMakesInfoThatTellsWhichHeartbeatIsDue() {
        Component<com.google.firebase.p.f_2> component = com.google.firebase.p.d_2.b();
        assertEquals(Collections.singleton(com.google.firebase.p.f_2.class), component.getProvidedInterfaces());
        assertTrue(requires(component, Context.class, false));
        assertTrue(requires(component, com.google.firebase.p.e_2.class, true));

        com.google.firebase.p.f_2 info = component.getFactory().create(CONTAINER);
        assertTrue(info instanceof com.google.firebase.p.d_2);
        assertEquals(com.google.firebase.p.f_2.a_2.COMBINED, info.a("fire-x"));
        assertEquals(com.google.firebase.p.f_2.a_2.NONE, info.a("fire-x"));
        assertEquals(com.google.firebase.p.f_2.a_2.SDK, info.a("fire-y"));
    }

    @Test
    public void libraryVersionComponentsFixedOrReadFromContext() {
        Component<?> fixed = com.google.firebase.s.h.a("fire-core", "19.3.0");
        com.google.firebase.s.f_2 version = (com.google.firebase.s.f_2) fixed.getFactory().create(CONTAINER);
        assertEquals("fire-core", version.b());
        assertEquals("19.3.0", version.c());
        assertFalse(fixed.isValue());

        Component<?> read =
                com.google.firebase.s.h.b("fire-android", context -> "api-" + context.getPackageName());
        assertTrue(requires(read, Context.class, false));
        version = (com.google.firebase.s.f_2) read.getFactory().create(CONTAINER);
        assertEquals("fire-android", version.b());
        assertEquals("api-com.obvira.BibleSpeller", version.c());
    }

    @Test
    public void heartbeatIsDueOnlyAfterTwentyFourHours() {
        long day = 24L * 60 * 60 * 1000;
        com.google.firebase.p.g_2 storage = com.google.firebase.p.g_2.a(RuntimeEnvironment.getApplication());
        assertTrue(storage.d("fire-x", 1000));
        assertFalse(storage.d("fire-x", 1000 + day - 1));
        assertTrue(storage.c(1000));
        assertFalse(storage.c(1000 + day - 1));
        assertTrue(storage.d("fire-y", 1000 + day - 1));
        assertTrue(storage.d("fire-x", 1000 + day));
        // Kept in SharedPreferences, so another instance sees the same record.
        assertFalse(com.google.firebase.p.g_2.a(RuntimeEnvironment.getApplication()).d("fire-x", 1000 + day + 1));
    }
}
