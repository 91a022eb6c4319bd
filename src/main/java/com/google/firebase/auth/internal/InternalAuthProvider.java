/*
 * Contract for an auth provider: a Task yielding an access token, which can be forced to refresh,
 * the user's uid, and token-change listeners.
 */
package com.google.firebase.auth.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

public interface InternalAuthProvider {
  Task<GetTokenResult> getAccessToken(boolean forceRefresh);

  String getUid();

  void addIdTokenListener(IdTokenListener listener);
}
