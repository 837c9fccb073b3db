/*
 * Holds six strings and a TextConfig in public final fields, each assigned once by the
 * constructor, which accepts any values, including null, without checks.
 */
package o;

public final class TextParams {
  public final String first;
  
  public final String second;
  
  public final String third;
  
  public final String fourth;
  
  public final String fifth;
  
  public final String sixth;
  
  public final TextConfig config;
  
  public TextParams(String first, String second, String third, String fourth, String fifth, String sixth, TextConfig config) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.config = config;
  }
}
