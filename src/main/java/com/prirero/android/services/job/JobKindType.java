/*
 * Maps integer job-kind codes to constants; fromCode returns UNKNOWN for any code not listed, such
 * as 7.
 */
package com.prirero.android.services.job;

public enum JobKindType {
  NOTIFICATION (1),

  UNKNOWN(-1);

  public int code;

  JobKindType(int code) {
    this.code = code;
  }

  public static JobKindType fromCode(int intValue) {
    for (JobKindType valuesEnum : values()) {
      if (valuesEnum.code == intValue) {
        return valuesEnum;
      }
    }
    return UNKNOWN;
  }
}
