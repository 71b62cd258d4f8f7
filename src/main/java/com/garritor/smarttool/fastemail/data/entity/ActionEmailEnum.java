/*
 * Maps each queued action kind to a fixed int; the numbers must stay as they are, because that int
 * is what rows already stored hold.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * Kinds of queued EmailAction rows; getAction() is the value stored in the action column.
 */
public enum ActionEmailEnum {
    MASK(1),
    MOVE(2);

    private final int action;

    ActionEmailEnum(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
