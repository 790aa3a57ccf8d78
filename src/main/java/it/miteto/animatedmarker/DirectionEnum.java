/*
 * Sorts the angle between the device heading and a target position into one of four directions,
 * each carrying a fixed int code.
 */
package it.miteto.animatedmarker;

import miteto.core.AngleUtils;

public enum DirectionEnum {
    GO_FRONT(0),  // avanti
    GO_BACK(3),// indietro
    LEFT(2),              // sinistra
    RIGHT(1);            //  destra

    /**
     * The codes do not follow declaration order: RIGHT is 1 and LEFT is 2.
     */
    private final int direction;

    DirectionEnum(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }


    /**
     * Splits the result of AngleUtils.angleDifference into 90-degree sectors. For example, 100
     * falls in (45, 135] and gives RIGHT, and both 30 and 320 give GO_FRONT. Anything above 225
     * and below 315 falls through to LEFT.
     */
    static public DirectionEnum calculateDirection(float deviceAngle, float positionAngle) {

        float angle = AngleUtils.angleDifference(deviceAngle, positionAngle);
        DirectionEnum direction = null;

        // front
        if (angle >= 315 || angle <= 45)
            direction = DirectionEnum.GO_FRONT;
        else if (angle > 45 && angle <= 135)
            direction = RIGHT;
        else if (angle > 135 && angle <= 225)
            direction = GO_BACK;
        else
            direction = LEFT;

        return direction;
    }
}
