/*
 * Final AbstractWrapper subclass that only hands its Wrapped handler to the superclass.
 */
package unnamed;

public final class DefaultWrapper extends AbstractWrapper {

  public DefaultWrapper(Wrapped handler) {
    super(handler);
  }

}
