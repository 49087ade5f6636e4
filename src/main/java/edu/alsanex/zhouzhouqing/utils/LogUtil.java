/*
 * Logs through android.util.Log under one shared tag, prefixing each message with the file and
 * line of the caller. The static shortcuts check isDebug and forward to the singleton's private
 * level methods, each of which also compares logLevel with the Android priority constants; with
 * logLevel at VERBOSE every level passes. setTag changes the tag for all later calls, since the
 * instance is shared.
 */
package edu.alsanex.zhouzhouqing.utils;

import android.util.Log;

public class LogUtil {
	private static int logLevel=Log.VERBOSE;
	public static boolean isDebug = true;
	private static LogUtil instance = new LogUtil();
	private String tag = "base";//默认的tag
	private LogUtil(){	}

	public static LogUtil getInstance() {//提供外部获取实例的接口
		return instance;
	}
	public void setTag(String tag) {//设置tag的接口
		this.tag = tag;
	}
	/**
	 * Walks the current stack from the top and returns the first frame that is not native, not in
	 * Thread and not in LogUtil, which is the code that called a static log method; null if no
	 * such frame exists.
	 */
	private String getFunctionName() {//获取调用位置（文件名:行号）
		String result = null;
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();//获取函数调用栈
		if (sts == null) {
			return result;
		}
		for (StackTraceElement st : sts) {//对每一层的函数调用进行分析
			if (st.isNativeMethod()) {
				continue;
			}
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            //找到上面三类之外的函数
            return "[" + st.getFileName() + ":" + st.getLineNumber() + "]";
        }
        return result;
    }

	private void info(Object str) {//info类型的log
		// Log priorities rise from VERBOSE to ERROR, so raising logLevel silences lower levels;
		// e.g. with logLevel WARN, info prints nothing.
		if(logLevel<=Log.INFO) {//日志等级不高于info才打印
			String name = getFunctionName();
			String content;
			// On this branch a null message makes toString throw, while the concatenation branch
			// prints "null".
			if (name == null) {
				content = str.toString();
			} else {
				content = name + " - " + str;
			}
			Log.i(this.tag, content);
		}
		return;
	}

	private void verbose(Object str) {//verbose类型的log
		if(logLevel<=Log.VERBOSE) {
			String name = getFunctionName();
			String content;
			if (name == null) {
				content = str.toString();
			} else {
				content = name + " - " + str;
			}
			Log.v(this.tag, content);
		}
		return;
	}

	private void warn(Object str) {//warn类型的log
		if(logLevel<=Log.WARN) {
			String name = getFunctionName();
			String content;
			if (name == null) {
				content = str.toString();
			} else {
				content = name + " - " + str;
			}
			Log.w(this.tag, content);
		}
		return;
	}

	private void error(Object str) {//error类型的log
			if (logLevel <= Log.ERROR) {
				String name = getFunctionName();
				String content;
				if (name == null) {
					content = str.toString();
				} else {
					content = name + " - " + str;
				}
				Log.e(this.tag, content);
			}
			return;
	}

	/**
	 * Writes the exception's text, then one "[ file:line ]" entry per stack frame, all in a single
	 * Log.e message separated by CRLF.
	 */
	private void error(Exception ex) {//error类型的log
		if (logLevel <= Log.ERROR) {
			StringBuffer sb = new StringBuffer();
			String name = getFunctionName();
			StackTraceElement[] sts =  ex.getStackTrace();
			if (name != null) {
				sb.append(name + " - " +  ex +  "\r\n" );
			} else {
				sb.append(ex +  "\r\n");
			}
			if (sts != null && sts.length > 0) {
				for (StackTraceElement st : sts) {
					if (st!= null) {
						sb.append( "[ " + st.getFileName() +  ":" + st.getLineNumber() +  " ]\r\n" );
					}
				}
			}
			Log.e(this.tag, sb.toString());
		}
		return;
	}

	private void debug(Object str) {//debug类型的log
		if(logLevel<=Log.DEBUG) {
			String name = getFunctionName();
			String content;
			if (name == null) {
				content = str.toString();
			} else {
				content = name + " - " + str;
			}
			Log.d(this.tag, content);
		}
		return;
	}

	/**
	 * isDebug is checked before logLevel, so setting it false silences every level.
	 */
	public static void i(Object obj){
		if(isDebug){
			getInstance().info(obj);
		}
	}

	public static void w(Object obj){
		if(isDebug){
			getInstance().warn(obj);
		}
	}

	public static void e(Object obj){
		if(isDebug){
			getInstance().error(obj);
		}
	}

	/**
	 * Overload resolution picks this for Exception arguments; any other Throwable goes to
	 * e(Object) and logs without frames.
	 */
	public static void e(Exception e){
		if(isDebug){
			getInstance().error(e);
		}
	}

	public static void d(Object obj){
		if(isDebug){
			getInstance().debug(obj);
		}
	}

	public static void v(Object obj){
		if(isDebug){
			getInstance().verbose(obj);
		}
	}
}
