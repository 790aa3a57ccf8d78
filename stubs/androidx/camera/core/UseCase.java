// Stand-in for CameraX (camera-core) UseCase.
package androidx.camera.core;

public abstract class UseCase {

    UseCase() {
    }
}
