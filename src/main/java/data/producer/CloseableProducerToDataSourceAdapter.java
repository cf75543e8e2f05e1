/*
 * Wraps a producer, its context and a listener in a superclass instance, which is reachable only
 * through the static create factory. Each result handed to the superclass or returned from
 * getResult first passes through a0.a_2.g, and release calls are routed to a0.a_2.i.
 */
package data.producer;

import com.facebook.imagepipeline.producers.N_2;
import com.facebook.imagepipeline.producers.O_2;
import com.facebook.imagepipeline.producers.V_2;

/**
 * Adapts a producer to a data source of reference results.
 */
public class CloseableProducerToDataSourceAdapter
  extends a_2 {

  /**
   * Private, so instances come only from create.
   */
  private CloseableProducerToDataSourceAdapter(
    N_2 producer,
    V_2 settableProducerContext,
    U0.d_2 listener) {
    super(
        producer,
        settableProducerContext,
        listener);
  }

  /**
   * Creates a new instance of the producer to data source adapter.
   */
  public static g0.c_2 create(
      N_2 producer,
      V_2 settableProducerContext,
      U0.d_2 listener) {
    // The same X0.b_2.d() check gates the calls before and after construction, so they run as a
    // pair or not at all.
    if (X0.b_2.d()) {
      X0.b_2.a("CloseableProducerToDataSourceAdapter#create");
    }
    CloseableProducerToDataSourceAdapter closeableProducerToDataSourceAdapter = new CloseableProducerToDataSourceAdapter(
        producer,
        settableProducerContext,
        listener);
    if (X0.b_2.d()) {
      X0.b_2.b();
    }
    return closeableProducerToDataSourceAdapter;
  }

  @Override
  protected void C(
      Object result,
      int status,
      O_2 consumer) {
    // Casts the untyped result and delegates to H.
    H((a0.a_2) result, status, consumer);
  }

  protected void E(a0.a_2 result) {
    a0.a_2.i(result);
  }

  @Override
  public a0.a_2 getResult() {
    // Runs a0.a_2.g on the superclass result on every call.
    return a0.a_2.g((a0.a_2) super.getResult());
  }

  protected void H(
      a0.a_2 result,
      int status,
      O_2 consumer) {
    // Calls super.C rather than C, which avoids recursing into the override above.
    super.C(a0.a_2.g(result), status, consumer);
  }

  @Override
  protected void e(Object result) {
    // Casts and forwards to E, which hands the result to a0.a_2.i.
    E((a0.a_2) result);
  }
}
