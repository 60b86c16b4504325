/*
 * Plain holder pairing an open flag with the id of the user it came from; they are false and 0
 * until set.
 */
package com.callenia.baselibrary.eventbus;

public class EventSex {

  private boolean isOpen;

  private long fromUserId;

  public long getFromUserId() {
    return fromUserId;
  }

  public void setFromUserId(long fromUserId) {
    this.fromUserId = fromUserId;
  }

  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }
}
