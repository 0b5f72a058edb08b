/*
 * Stand-in for the NetEase chat-room demo's StorageType (no registry serves it): the folders
 * under the storage root.
 */
package com.netease.nim.chatroom.demo.im.util.storage;

public enum StorageType {
    TYPE_LOG("log/");

    private final String storageDirectoryName;

    StorageType(String storageDirectoryName) {
        this.storageDirectoryName = storageDirectoryName;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }
}
