/*
 * Plain row with no logic of its own; action holds an ActionEmailEnum.getAction() number, 1 or 2.
 */
package com.garritor.smarttool.fastemail.data.entity;

/**
 * A queued change (see ActionEmailEnum) waiting to be replayed on the server.
 */
public class EmailAction {
    public int emailActionID;
    public String emailId;
    public int action;
    public boolean isRead;
    public boolean isFlagged;
    public String fromFolder;
    public String toFolder;
    public long createTime;
    public String accountEmail;

    public EmailAction() {
    }
}
