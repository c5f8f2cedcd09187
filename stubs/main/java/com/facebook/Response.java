// Stand-in for the Facebook SDK 3.x graph Response (see Session).
package com.facebook;

public class Response {
}
