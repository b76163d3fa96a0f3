/*
 * Holds one object and hands it back from get, with a kind byte kept alongside it.
 */
package unnamed;

public final class KindedSupplier implements InstanceSupplier {
    /**
     * Read only by the switch in get, where it does not change the result.
     */
    public final byte kind;
    public final Object value;

    public KindedSupplier(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        // every kind hands back the wrapped value
        switch (this.kind){
            case 0:
                return this.value;
            case 1:
                return this.value;
            case 2:
                return this.value;
            default:
                return this.value;
        }
    }
}
