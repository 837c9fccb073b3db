/*
 * Accepts menu entries and defines a session whose state can be read and replaced.
 */
package o;

public interface MenuHost {
  void addMenu(MenuEntry paramMenuEntry);
  
  public static interface Session {
    boolean isActive();
    
    SessionState getState();
    
    void setState(SessionState paramSessionState);
  }
}
