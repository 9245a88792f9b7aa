package com.briradex.engine;

/**
 * Log lines for the whole engine, one line each on standard output.
 */
public class SmartLog {

    public enum LogFocus {
        INPUT
    }

    public static void log(String message) {
        System.out.println(message);
    }

    public static void log(String message, LogFocus focus) {
        System.out.println("[" + focus.name() + "] " + message);
    }

    /**
     * Logs the name of the method that called this one; index 2 skips getStackTrace and logMethod.
     */
    public static void logMethod() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // getStackTrace may return fewer frames, even none, so the caller's frame is only read
        // when present.
        if (trace.length > 2) {
            System.out.println(trace[2].getClassName() + "." + trace[2].getMethodName() + "()");
        }
    }

    public static void logError(String message, Exception e) {
        // Only the exception's toString is printed, not its stack trace.
        System.out.println("ERROR " + message + ": " + e);
    }

    public static void logStackTrace(String message) {
        StringBuilder sb = new StringBuilder(message);
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Starting at 2 skips getStackTrace and this method; callers follow nearest first,
        // outward.
        for (int i = 2; i < trace.length; i++) {
            sb.append(" <- ").append(trace[i].getClassName()).append('.').append(trace[i].getMethodName());
        }
        System.out.println(sb.toString());
    }
}
