// Stand-in for the scanner plug-in's DetectionSpeed.
package l3;

public enum c_2 {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED
}
