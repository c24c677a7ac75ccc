// Replacement of the maker's crypto library (cn.org.bjca.gaia.assemb), not served: written on BouncyCastle.
package cn.org.bjca.gaia.assemb.param;

/** A signature algorithm by name, e.g. "SM3WithSM2" (the only one this replacement knows). */
public class AlgPolicy {
    private final String name;

    public AlgPolicy(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
