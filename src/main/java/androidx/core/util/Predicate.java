package androidx.core.util;

import android.annotation.SuppressLint;

import java.util.Objects;

@SuppressLint("UnknownNullness")
public interface Predicate<T> {
  boolean test(T value);
  @SuppressLint("MissingNullability")
  default Predicate<T> and(@SuppressLint("MissingNullability") Predicate<? super T> other) {
    // Throws NullPointerException on a null other now, not at first test.
    Objects.requireNonNull(other);
    return (t) -> {
      // Short-circuits: other runs only when this test passes.
      return test(t) && other.test(t);
    };
  }

  @SuppressLint("MissingNullability")
  static <T> Predicate<T> isEqual(@SuppressLint("MissingNullability") Object targetRef) {
    // A null target matches only null inputs.
    return targetRef == null ? (e) -> {
      return Predicate$$ExternalSyntheticBackport0.m(e);
    } : (e) -> {
      return targetRef.equals(e);
    };
  }

  @SuppressLint("MissingNullability")
  static <T> Predicate<T> not(@SuppressLint("MissingNullability") Predicate<? super T> target) {
    Objects.requireNonNull(target);
    // Unchecked cast holds because target accepts any supertype of T.
    return (Predicate<T>) target.negate();
  }

  @SuppressLint("MissingNullability")
  default Predicate<T> negate() {
    return (t) -> {
      return !test(t);
    };
  }

  @SuppressLint("MissingNullability")
  default Predicate<T> or(@SuppressLint("MissingNullability") Predicate<? super T> other) {
    Objects.requireNonNull(other);
    return (t) -> {
      // Other runs only when this test fails.
      return test(t) || other.test(t);
    };
  }
}
