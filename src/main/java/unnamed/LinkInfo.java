package unnamed;

/**
 * Question id and answer pair, both null until set.
 */
public final class LinkInfo {

    public String idQuestion;
    public String answer;

}
