/*
 * Stand-in for the Hyphenate (easemob) chat SDK's chat manager (no registry serves it): keeps the
 * messages sent in this process, per logged-in user and per person chatted with.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** owner -> (the other user -> messages, oldest first) */
    private final Map<String, Map<String, List<EMMessage>>> conversations = new HashMap<>();

    EMChatManager() {
    }

    /** The messages are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized void sendMessage(EMMessage message) {
        Map<String, List<EMMessage>> own = conversationsOf(message.getFrom());
        List<EMMessage> messages = own.get(message.getTo());
        if (messages == null) {
            messages = new ArrayList<>();
            own.put(message.getTo(), messages);
        }
        messages.add(message);
    }

    /**
     * The logged-in user's conversations: the other user and the messages, oldest first.
     */
    public synchronized Map<String, List<EMMessage>> getAllConversations() {
        Map<String, List<EMMessage>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<EMMessage>> entry
                : conversationsOf(EMClient.getInstance().getCurrentUser()).entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * The logged-in user's messages with username, oldest first.
     */
    public synchronized List<EMMessage> getConversation(String username) {
        List<EMMessage> messages = conversationsOf(EMClient.getInstance().getCurrentUser()).get(username);
        return messages == null ? new ArrayList<EMMessage>() : new ArrayList<>(messages);
    }

    private Map<String, List<EMMessage>> conversationsOf(String owner) {
        String key = owner == null ? "" : owner;
        Map<String, List<EMMessage>> map = conversations.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(key, map);
        }
        return map;
    }
}
