/*
 * Holds one asked-question record: a content string, the asker's numeric user ID, an IP, an
 * integer ask type, a date-time kept as text, a name, an email and the best-answer text. Each
 * accessor only reads or overwrites one field with no checks, so nulls and any numbers pass
 * through unchanged.
 */
package com.welderen.lvyoubaishitong.entity;

import java.io.Serializable;

public class RotueAskWorksListData implements Serializable{

	/**
	 * This is the fixed stream ID for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7960755278620668605L;
	private String AskWorks_Content;
	private long AskWorks_UserID;
	private String AskWorks_IP;
	private int AskWorks_AskType;
	private String AskWorks_DateTime;
	private String AskWorks_RName;
	private String AskWorks_Email;
	private String BestAskWorksAnswer;
	
	
	public String getAskWorks_Content() {
		return AskWorks_Content;
	}
	/**
	 * Each setter assigns the capitalized field from a parameter that starts with a lower-case
	 * letter; only that difference in case keeps the line from being a self-assignment.
	 */
	public void setAskWorks_Content(String askWorks_Content) {
		AskWorks_Content = askWorks_Content;
	}
	public long getAskWorks_UserID() {
		return AskWorks_UserID;
	}
	public void setAskWorks_UserID(long askWorks_UserID) {
		AskWorks_UserID = askWorks_UserID;
	}
	public String getAskWorks_IP() {
		return AskWorks_IP;
	}
	public void setAskWorks_IP(String askWorks_IP) {
		AskWorks_IP = askWorks_IP;
	}
	public int getAskWorks_AskType() {
		return AskWorks_AskType;
	}
	public void setAskWorks_AskType(int askWorks_AskType) {
		AskWorks_AskType = askWorks_AskType;
	}
	public String getAskWorks_DateTime() {
		return AskWorks_DateTime;
	}
	public void setAskWorks_DateTime(String askWorks_DateTime) {
		AskWorks_DateTime = askWorks_DateTime;
	}
	public String getBestAskWorksAnswer() {
		return BestAskWorksAnswer;
	}
	public void setBestAskWorksAnswer(String bestAskWorksAnswer) {
		BestAskWorksAnswer = bestAskWorksAnswer;
	}
	public String getAskWorks_RName() {
		return AskWorks_RName;
	}
	public void setAskWorks_RName(String askWorks_RName) {
		AskWorks_RName = askWorks_RName;
	}
	public String getAskWorks_Email() {
		return AskWorks_Email;
	}
	public void setAskWorks_Email(String askWorks_Email) {
		AskWorks_Email = askWorks_Email;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
