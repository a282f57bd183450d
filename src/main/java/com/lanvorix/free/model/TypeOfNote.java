/*
 * Names the kinds of note a reminder can be spoken for, and converts them to and from fixed
 * integer codes 0 to 4.
 */
package com.lanvorix.free.model;

public enum TypeOfNote {
	InvalidType,	// 0
	IncomingCall,	// 1
	OutgoingCall,	// 2
	Reminder,		// 3
	IncomingNotification,	// 4
	;
	
	public static TypeOfNote FromInteger(int i)
	{
		// Codes outside 1 to 4, such as 7 or -1, map to InvalidType, which ToInteger turns back
		// into 0.
		TypeOfNote retVal = TypeOfNote.InvalidType;
		switch (i)
		{
		case 1:
			retVal = TypeOfNote.IncomingCall;
			break;
		case 2:
			retVal = TypeOfNote.OutgoingCall;
			break;
		case 3:
			retVal = TypeOfNote.Reminder;
			break;
		case 4:
			retVal = TypeOfNote.IncomingNotification;
			break;
		default:
			//ignore
			break;
		}
		
		return retVal;
	}
	
	public static int ToInteger(TypeOfNote type)
	{
		int retVal = 0;
		switch (type)
		{
		case IncomingCall:
			retVal = 1;
			break;
		case OutgoingCall:
			retVal = 2;
			break;
		case Reminder:
			retVal = 3;
			break;
		case IncomingNotification:
			retVal = 4;
			break;
		default:
			// ignore
		}
		
		return retVal;
	}
	
}
