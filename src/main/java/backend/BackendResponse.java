/*
 * Value object for a backend reply: a nonzero status code plus the wait before the next request.
 * Equality, hashing and the printed form all cover both fields. The status is compared, hashed and
 * named through helper methods rather than directly.
 */
package backend;

import helpers.ActivityHelper;
import support.Enums;

public final class BackendResponse {

  /** Status code; 0 stands for a missing status. */
  public final int status;

  /** The number of milliseconds to wait until the next request. */
  public final long nextRequestWaitMillis;

  public BackendResponse(int status, long nextRequestWaitMillis) {
    // Zero is rejected, so every instance carries a real status.
    if (status == 0) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) o;
      return Enums.equal(this.status, that.status)
          && nextRequestWaitMillis == that.nextRequestWaitMillis;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // 0xf4243 is 1000003, the same number used as the multiplier. The long wait is folded by XOR
    // of its high and low 32 bits before it is mixed in.
    int h = (Enums.hash(status) ^ 0xf4243) * 1000003;
    long wait = this.nextRequestWaitMillis;
    return h ^ (int) (wait ^ wait >>> 32);
  }

  @Override
  public final String toString() {
    return "BackendResponse{status="
        + ActivityHelper.statusName(status)
        + ", nextRequestWaitMillis="
        + nextRequestWaitMillis
        + "}";
  }
}
