package com.assaabloy.stg.commons.swing.common;

/**
 * Implemented by components that can name the help topic for themselves.
 */
public interface HelpTopic {
    
    /**
     * Returns the help topic associated with the implementator of the interface 
     * @return the help topic.
     */    
    public String getHelpTopic();
  
    
}
