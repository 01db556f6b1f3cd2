// Stands in for the Easemob IM SDK: the content of a message (text, file, location, command).
package com.easemob.chat;

public abstract class MessageBody {
}
