/*
 * Fixed triple of strings read through getFirst, getSecond and getThird; the test compares
 * getFirst of each more-apps entry with the app name its row shows.
 */
package unnamed;

/**
 * Three strings kept together, such as an app's name, package and icon source.
 */
public class StringHolder {
    private String first;
    private String second;
    private String third;

    public StringHolder(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
