package a.a.b;

/** Stand-in for a Kiip reward (ad service); skeleton. */
public class f {

    public String g() {
        return null;
    }

    public String f() {
        return null;
    }

    public String e() {
        return null;
    }

    public String h() {
        return null;
    }

    public String i() {
        return null;
    }
}
