/*
 * Stand-in for the in-car link kit's application base class (Pioneer AAM2 kit, not served by any
 * registry). It adds nothing to android.app.Application: the in-car link server is not rebuilt.
 */
package jp.pioneer.ce.aam2.AAM2Kit.protocoldispacher;

import android.app.Application;

public class AAM2ServerApp extends Application {
}
