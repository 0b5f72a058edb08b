/*
 * Stand-in for the Hyphenate (easemob) chat SDK's com.hyphenate.chat.EMMessage (no registry
 * serves it): a text message from the logged-in user to another, with string attributes.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final String from;
    private final String to;
    private final String text;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /**
     * A text message from the logged-in user to toUser.
     */
    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), toUser, content);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * @throws HyphenateException when the message has no such attribute or it is not a number
     */
    public int getIntAttribute(String name) throws HyphenateException {
        String value = attributes.get(name);
        if (value == null) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HyphenateException("attribute " + name + " is not an int: " + value);
        }
    }

    @Override
    public String toString() {
        return "EMMessage{from=" + from + ", to=" + to + ", text=" + text + ", attributes=" + attributes + "}";
    }
}
