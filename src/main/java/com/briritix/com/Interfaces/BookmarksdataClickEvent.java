/*
 * Callback that receives a clicked position and the string value chosen for it.
 */
package com.briritix.com.Interfaces;

public interface BookmarksdataClickEvent {
    void BookmarksdataClickEvent(int pos, String data);
}
