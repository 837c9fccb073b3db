/*
 * Pairs a token with a user account, and the constructor throws RuntimeException if either is
 * null. toString joins them with a semicolon, as token;account.
 */
package app;

public final class Credentials {
    private String token;
    private String userAccount;
    
    public Credentials(String token, String userAccount) {
        if (token == null){
            throw new RuntimeException("Token is NUll!");
        }
        if (userAccount == null) {
            throw new RuntimeException("UserAccount is NULL!");
        }
        this.token = token;
        this.userAccount = userAccount;
    }
    
    @Override
    public String toString() {
        return token + ';' + userAccount;
    }
}
