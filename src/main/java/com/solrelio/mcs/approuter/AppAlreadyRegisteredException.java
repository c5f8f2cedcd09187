package com.solrelio.mcs.approuter;

import com.solrelio.mcs.common.MCSException;

/**
 * Thrown when an application is already registered.
 */
public class AppAlreadyRegisteredException extends MCSException {
    
    /**
     * Creates a new instance the exception with a given message. 
     * @param detailMessage The message that describes the exception.
     */
    public AppAlreadyRegisteredException(String detailMessage) {
        super(detailMessage);
    }
    
    /**
     * Creates a new instance the exception.
     */
    public AppAlreadyRegisteredException() {
        super();
    }

     
    /**
     * Fixed so serialized instances stay compatible while the class changes.
     */
    private static final long serialVersionUID = 7189207339497844249L;
}
