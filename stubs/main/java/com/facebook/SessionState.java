// Stand-in for the Facebook SDK 3.x SessionState (see Session).
package com.facebook;

public enum SessionState { OPENED, CLOSED }
