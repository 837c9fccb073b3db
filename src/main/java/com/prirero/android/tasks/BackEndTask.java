/*
 * Base for asynchronous back-end tasks: onError unwraps one ExecutionException layer. It sends a
 * BackEndException to logError, gated by logErrors, and any other error straight to ErrorReporter.
 */
package com.prirero.android.tasks;

import com.prirero.android.concurrent.AsyncTask;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import o.ErrorReporter;

public abstract class BackEndTask<Params, Progress, Result> 
	extends AsyncTask<Params, Progress, Result> {
	
	private boolean logErrors = true;
	
	public static class BackEndException extends IOException {

		private static final long serialVersionUID = 3720441522555284487L;
		
		public final int errorCode;
		public final String details;
		
		/**
		 * Uses the fixed code 1136 and keeps the cause; the message reads "1136; " followed by
		 * details.
		 */
		public BackEndException(String details, Throwable e) { 
			super(1136 + "; " + details, e);
			this.errorCode = 1136;
			this.details = details;
		}
		
		/**
		 * The message is the code, a semicolon and the details, so 404 and "x" give "404; x".
		 */
		public BackEndException(int errorCode, String details) {
			super(errorCode + "; " + details);
			this.errorCode = errorCode;
			this.details = details;
		}

	}
	
	@Override
	public void onError(Throwable error) {
		if (error instanceof ExecutionException) { 
			error = error.getCause();
		}
		
		if (error instanceof BackEndException) {
			logError((BackEndException) error);
		}
		else {
			ErrorReporter.report(error);
		}
	}
	
	
	public void logError(BackEndException e) {
		if (logErrors) {
			ErrorReporter.report(e, "An error at communicating to REST service: ");
		}
	}
}
