/*
 * Checks a TLS peer's host name against the subject alternative names of its first certificate.
 * verify takes that certificate from the session and passes it to matchesHostname. Hosts matched
 * by RegexPatterns.IP_ADDRESS are compared with IP-address entries, all other hosts with DNS-name
 * entries, which may use one leading wildcard label. getSubjectAltNames pulls out the entries of
 * one type and returns an empty list when the certificate has none or cannot be parsed.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

final public class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    /**
     * IP-address entries (type 7) come first, then DNS names (type 2), in one list sized for both.
     */
    public static ArrayList<String> allSubjectAltNames(X509Certificate certificate) {
        List<String> altIpa = getSubjectAltNames(certificate, 7);
        List<String> altDns = getSubjectAltNames(certificate, 2);
        ArrayList<String> namesList = new ArrayList(altIpa.size() + altDns.size());
        namesList.addAll(altIpa);
        namesList.addAll(altDns);
        return namesList;
    }
    /**
     * type is a general-name tag as returned by X509Certificate.getSubjectAlternativeNames, e.g. 2
     * for DNS names and 7 for IP addresses.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        ArrayList<String> result = new ArrayList();
        try {
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if(subjectAltNames == null) {
                return Collections.emptyList();
            } else {
                Iterator iterator = subjectAltNames.iterator();
                while(true) {
                    List entry;
                    // Skips null entries, entries with fewer than two elements, entries whose tag
                    // is null or not type, and entries whose value is null; every other value is
                    // added.
                    do {
                        do {
                            do {
                                do {
                                    if(!iterator.hasNext()) {
                                        return result;
                                    }
                                    entry = (List)iterator.next();
                                } while(entry == null);
                            } while(entry.size() < 2);
                        } while(entry.get(0) == null || ((Integer)entry.get(0)).intValue() != type);
                    } while(((String)entry.get(1)) == null);
                    result.add((String)entry.get(1));
                }
            }
        } catch (CertificateParsingException e) {
            // An extension that cannot be parsed yields no names, so matching fails instead of
            // throwing.
            return Collections.emptyList();
        }
    }
    public static boolean matchesHostname(String host, X509Certificate certificate) {
        if(RegexPatterns.IP_ADDRESS.matcher(host).matches()) {
            List altIpa = getSubjectAltNames(certificate, 7);
            int size = altIpa.size();
            for(int i = 0; i < size; ++i) {
                // IP entries are compared by case-insensitive string equality, with no wildcard
                // support.
                if(host.equalsIgnoreCase((String)altIpa.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            // Lower-casing with Locale.US keeps the result independent of the device locale.
            host = host.toLowerCase(Locale.US);
            List subjectAltNames = getSubjectAltNames(certificate, 2);
            Iterator iterator = subjectAltNames.iterator();
            String suffix;
            boolean result;
            do {
                if(!iterator.hasNext()) {
                    return false;
                }

                String pattern = (String)iterator.next();
                // An empty name, or one starting with a dot or ending in two dots, on either side
                // makes this pattern a non-match.
                if(host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..") && pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
                    // Both sides get a trailing dot, so "example.com" and "example.com." compare
                    // equal.
                    if(!host.endsWith(".")) {
                        host = host + '.';
                    }

                    if(!pattern.endsWith(".")) {
                        pattern = pattern + '.';
                    }

                    pattern = pattern.toLowerCase(Locale.US);
                    if(!pattern.contains("*")) {
                        result = host.equals(pattern);
                        continue;
                    }

                    // Only a single '*' forming the whole first label is accepted (42 is '*'); a
                    // host shorter than the pattern, e.g. "example.com." against "*.example.com.",
                    // or the bare "*." pattern cannot match.
                    if(!pattern.startsWith("*.") || pattern.indexOf(42, 1) != -1 || host.length() < pattern.length() || "*.".equals(pattern)) {
                        result = false;
                        continue;
                    }

                    // suffix keeps the leading dot, e.g. "*.example.com." gives ".example.com.".
                    suffix = pattern.substring(1);
                    if(!host.endsWith(suffix)) {
                        result = false;
                        continue;
                    }

                    // the wildcard may only stand for a single label
                    int len = host.length() - suffix.length();
                    // 46 is '.'. Host "a.b.example.com." with suffix ".example.com." leaves prefix
                    // "a.b", which contains a dot, so no match; "a.example.com." leaves "a" and
                    // matches.
                    if(len > 0 && host.lastIndexOf(46, len - 1) != -1) {
                        result = false;
                        continue;
                    }

                    result = true;
                    continue;
                }

                result = false;
            } while(!result);

            // The loop returns true at the first matching name and false once the names run out.
            return true;
        }
    }
    @Override
    public final boolean verify(String host, SSLSession session) {
        boolean matches = false;
        try {
            // Only the first peer certificate is checked; an SSLException, including an unverified
            // peer, leaves matches false.
            X509Certificate certificate = (X509Certificate)session.getPeerCertificates()[0];
            matches = matchesHostname(host, certificate);
            return matches;
        } catch (SSLException e) {
        }
        return matches;
    }
}
