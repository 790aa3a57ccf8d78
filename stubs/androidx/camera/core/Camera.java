// Stand-in for CameraX Camera (the app does not use the bound camera's members).
package androidx.camera.core;

public interface Camera {
}
