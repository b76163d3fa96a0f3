/*
 * Immutable value object holding an SDK level and eleven string descriptors of a device and
 * application build, with field-by-field equality, a hash folded from every field and a readable
 * toString. equals and hashCode call methods on every field, so each field must be non-null
 * whenever they are used.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfoBase {
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores the arguments as given, in declaration order; nothing here checks them for null.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof ClientInfoBase) {
                ClientInfoBase clientInfoBase = (ClientInfoBase) o;
                // Two instances are equal when all twelve fields are equal by equals; the && chain
                // stops at the first field that differs, in declaration order.
                return this.sdkVersion.equals(((AndroidClientInfo) clientInfoBase).sdkVersion) && this.model.equals(((AndroidClientInfo) clientInfoBase).model) && this.hardware.equals(((AndroidClientInfo) clientInfoBase).hardware) && this.device.equals(((AndroidClientInfo) clientInfoBase).device) && this.product.equals(((AndroidClientInfo) clientInfoBase).product) && this.osBuild.equals(((AndroidClientInfo) clientInfoBase).osBuild) && this.manufacturer.equals(((AndroidClientInfo) clientInfoBase).manufacturer) && this.fingerprint.equals(((AndroidClientInfo) clientInfoBase).fingerprint) && this.locale.equals(((AndroidClientInfo) clientInfoBase).locale) && this.country.equals(((AndroidClientInfo) clientInfoBase).country) && this.mccMnc.equals(((AndroidClientInfo) clientInfoBase).mccMnc) && this.applicationBuild.equals(((AndroidClientInfo) clientInfoBase).applicationBuild);
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the field hashes in declaration order: start with sdkVersion.hashCode() ^ 1000003,
        // then for each following field multiply by 1000003 and XOR its hash, with int overflow
        // wrapping; with only two fields hashing to h1 and h2 the result would be ((h1 ^ 1000003)
        // * 1000003) ^ h2. Equal objects therefore get equal hashes, as equals requires.
        return (((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003 ^ this.model.hashCode()) * 1000003 ^ this.hardware.hashCode()) * 1000003 ^ this.device.hashCode()) * 1000003 ^ this.product.hashCode()) * 1000003 ^ this.osBuild.hashCode()) * 1000003 ^ this.manufacturer.hashCode()) * 1000003 ^ this.fingerprint.hashCode()) * 1000003 ^ this.locale.hashCode()) * 1000003 ^ this.country.hashCode()) * 1000003 ^ this.mccMnc.hashCode()) * 1000003 ^ this.applicationBuild.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists every field as name=value in declaration order, giving text that starts like
        // "AndroidClientInfo{sdkVersion=33, model=...".
        builder.append("AndroidClientInfo{sdkVersion=");
        builder.append(this.sdkVersion);
        builder.append(", model=");
        builder.append(this.model);
        builder.append(", hardware=");
        builder.append(this.hardware);
        builder.append(", device=");
        builder.append(this.device);
        builder.append(", product=");
        builder.append(this.product);
        builder.append(", osBuild=");
        builder.append(this.osBuild);
        builder.append(", manufacturer=");
        builder.append(this.manufacturer);
        builder.append(", fingerprint=");
        builder.append(this.fingerprint);
        builder.append(", locale=");
        builder.append(this.locale);
        builder.append(", country=");
        builder.append(this.country);
        builder.append(", mccMnc=");
        builder.append(this.mccMnc);
        builder.append(", applicationBuild=");
        // The last field and the closing brace are handed to ReflectionUtils.finish instead of
        // being appended here.
        return ReflectionUtils.finish(builder, this.applicationBuild, "}");
    }
}
