package unnamed;

public class RandomNameGenerator {
    public static String generate(String prefix, int number) {
        return prefix + number;
    }
}
