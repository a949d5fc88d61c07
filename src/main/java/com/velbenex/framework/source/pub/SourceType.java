/*
 * Enumerates three source kinds: DataBase, File and Net.
 */
package com.velbenex.framework.source.pub;

public enum SourceType {
    DataBase,
    File,
    Net
}
