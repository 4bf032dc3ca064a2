// Stand-in for the app runtime's Log, which no registry serves: writes the tag, the message and
// the throwable's stack trace to standard error.
package org.appcelerator.kroll.common;

public class Log
{
	public static void e(String tag, String msg, Throwable t) {
		System.err.println(tag + ": " + msg);
		t.printStackTrace();
	}
}
