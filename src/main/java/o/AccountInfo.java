/*
 * Immutable holder for an account's client id, name, scope, redirect URI, details, endpoint URLs,
 * access type and timeout, all set once in the constructor.
 */
package o;

public final class AccountInfo {
  public final String clientId;
  
  public final String name;
  
  public final AccountDetails details;
  
  public final String authUrl;
  
  public final String tokenUrl;
  
  public final String accessType;
  
  public final String scope;
  
  public final String redirectUri;
  
  public final int timeoutMillis;
  
  /**
   * Argument order differs from field order: the third and fourth strings become scope and
   * redirectUri, and the two URLs come after the details object.
   */
  public AccountInfo(String paramString1, String paramString2, String paramString3, String paramString4, AccountDetails paramAccountDetails, String paramString5, String paramString6, String paramString7, int paramInt) {
    this.clientId = paramString1;
    this.name = paramString2;
    this.scope = paramString3;
    this.redirectUri = paramString4;
    this.details = paramAccountDetails;
    this.authUrl = paramString5;
    this.tokenUrl = paramString6;
    this.accessType = paramString7;
    this.timeoutMillis = paramInt;
  }
}
