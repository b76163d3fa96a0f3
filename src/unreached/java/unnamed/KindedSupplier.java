package unnamed;

public final class KindedSupplier implements InstanceSupplier {
    public final byte kind;
    public final Object value;

    public KindedSupplier(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        Object obj = this.value;
        // every kind hands back the wrapped value
        switch (b){
            case 0:
                return obj;
            case 1:
                return obj;
            case 2:
                return obj;
            default:
                return obj;
        }
    }
}
