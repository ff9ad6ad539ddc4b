/*
 * A callback that lets a fragment ask its host to refresh it.
 */
package com.fenmevel.towhid.lightexpense.utils;

public interface FragCommunicator {
    void updateFrag(Boolean closeMenu);
}
