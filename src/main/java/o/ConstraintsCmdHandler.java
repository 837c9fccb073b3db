/*
 * Stores a context, an id and a command dispatcher, and creates a ConstraintsTracker for the
 * context on the dispatcher's task executor, passing null as its third argument.
 */
package o;

import android.content.Context;

final class ConstraintsCmdHandler {
  final Context context;
  
  final int id;
  
  final ConstraintsTracker helper;
  
  final CommandDispatcher dispatcher;
  
  static {
    WorkLogger.createTag("ConstraintsCmdHandler");
  }
  
  ConstraintsCmdHandler(Context context, int id, CommandDispatcher dispatcher) {
    this.context = context;
    this.id = id;
    this.dispatcher = dispatcher;
    TaskExecutor taskExecutor = dispatcher.taskExecutor;
    this.helper = new ConstraintsTracker(context, taskExecutor, null);
  }
}
