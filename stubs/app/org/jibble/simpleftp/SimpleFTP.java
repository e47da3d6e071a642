// Stand-in for SimpleFTP (no registry here serves it): only named as a field type; uploads use commons-net.
package org.jibble.simpleftp;

public class SimpleFTP {
}
