/*
 * Mutable holder for one reply: its text, content type, raw data, status code and target
 * connection, plus flags and optional extra header lines that callers set after construction.
 */
package com.solrelio.mcs.approuter;

public class AppMessage {
    public String m_message;
    public String m_contentType;
    public byte[] m_messageData;
    public int m_statusCode;
    public boolean m_isLast = true;
    public int m_connectionID;
    public boolean m_sendOnlyData = false;
    /**
     * Stays null unless a caller assigns it. The HTTP request handler copies it onto the response
     * only when it is non-null.
     */
    public String[] AdditionalHeaders = null;
    
    public AppMessage(String message, String contentType, byte[] messageData, int statusCode, int connectionID) {
        m_message = message;
        m_contentType = contentType;
        m_messageData = messageData;
        m_statusCode = statusCode;
        m_connectionID = connectionID;
    }
}
