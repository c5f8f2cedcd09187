/*
 * Builds HTTP responses for an app on top of the base request handler. It takes the base response,
 * puts the reply's own extra header lines on it when the reply has any, and adds a wildcard
 * cross-origin header when the router passed in at construction allows it.
 */
package com.solrelio.mcs.approuter;

import com.solrelio.mcs.http.Response;

public class AppRequestHandler_HTTP extends AppRequestHandler {

    public AppRequestHandler_HTTP(AppDescriptor descriptor, AppRouter_HTTP router) {
        super(descriptor);
        m_router = router;
    }
    
    /**
     * The HTTP app router.
     */
    private final AppRouter_HTTP m_router;
    

    @Override
    Response createResponse(AppMessage reply) {
        Response ret = super.createResponse(reply);
        
        // The reply's array replaces, rather than merges with, whatever headers the base response
        // already carried.
        if (reply.AdditionalHeaders != null) {
            ret.AdditionalHeaders = reply.AdditionalHeaders;
        }
        
        // If required, add the cross domain header.
        if (m_router.getAllowCrossDomainOrigin()) {
            if (ret.AdditionalHeaders == null) {
                ret.AdditionalHeaders = new String[1];
                ret.AdditionalHeaders[0] = "Access-Control-Allow-Origin: *";
            } else {
                // Java arrays cannot grow, so the headers are copied into an array one slot
                // longer. For example, two existing headers become three, with the origin header
                // at index 2.
                String[] headers = new String[ret.AdditionalHeaders.length + 1];
                System.arraycopy(ret.AdditionalHeaders, 0, headers, 0, ret.AdditionalHeaders.length);
                headers[ret.AdditionalHeaders.length] = "Access-Control-Allow-Origin: *";
                ret.AdditionalHeaders = headers;
            }
        }
        return ret;
    }
}
