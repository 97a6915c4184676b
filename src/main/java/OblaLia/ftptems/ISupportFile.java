package OblaLia.ftptems;

/**
 * Common type of a single support file and a pair of them.
 */
public interface ISupportFile {
}
