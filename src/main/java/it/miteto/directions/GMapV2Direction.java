/*
 * Turns a directions response held as an XML DOM into an ordered list of Location points for
 * drawing a route. getDirection walks each step element in document order. For every step it adds
 * the start point, then the points decodePoly extracts from that step's encoded polyline, then the
 * end point. getNodeIndex locates each named child, and all methods are static with no shared
 * state.
 */
package it.miteto.directions;

import android.location.Location;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GMapV2Direction {

    public GMapV2Direction() { }

    public final static String MODE_DRIVING = "driving";
    public final static String MODE_WALKING = "walking";

    /**
     * Each step must contain start_location, polyline and end_location children holding lat, lng
     * and points. If one is missing, getNodeIndex gives -1, item(-1) returns null and the
     * following call throws. With no step elements the list comes back empty.
     */
    public static List<Location> getDirection(Document doc) {
        NodeList nl1, nl2, nl3;
        List<Location> listGeopoints = new LinkedList<>();
        nl1 = doc.getElementsByTagName("step");
        if (nl1.getLength() > 0) {
            for (int i = 0; i < nl1.getLength(); i++) {
                Node node1 = nl1.item(i);
                nl2 = node1.getChildNodes();

                Node locationNode = nl2.item(getNodeIndex(nl2, "start_location"));
                nl3 = locationNode.getChildNodes();
                double lat = Double.parseDouble((nl3.item(getNodeIndex(nl3, "lat")))
                        .getTextContent());
                double lon = Double.parseDouble((nl3.item(getNodeIndex(nl3, "lng")))
                        .getTextContent());
                Location Location1 = new Location("");
                Location1.setLatitude(lat);
                Location1.setLongitude(lon);
                listGeopoints.add(Location1);

                locationNode = nl2.item(getNodeIndex(nl2, "polyline"));
                nl3 = locationNode.getChildNodes();
                String points = (nl3.item(getNodeIndex(nl3, "points")))
                        .getTextContent();
                listGeopoints.addAll(decodePoly(points));

                locationNode = nl2.item(getNodeIndex(nl2, "end_location"));
                nl3 = locationNode.getChildNodes();
                lat = Double.parseDouble((nl3.item(getNodeIndex(nl3, "lat")))
                        .getTextContent());
                lon = Double.parseDouble((nl3.item(getNodeIndex(nl3, "lng")))
                        .getTextContent());
                Location Location2 = new Location("");
                Location2.setLatitude(lat);
                Location2.setLongitude(lon);
                listGeopoints.add(Location2);
            }
        }
        return listGeopoints;
    }

    /**
     * Child lists also contain text nodes such as whitespace, so children are found by name rather
     * than position. Returns the first match, or -1 when no child has that name.
     */
    private static int getNodeIndex(NodeList nl, String nodename) {
        for(int i = 0 ; i < nl.getLength() ; i++) {
            if(nl.item(i).getNodeName().equals(nodename))
                return i;
        }
        return -1;
    }

    // Decodes an encoded polyline string into a list of locations
    private static List<Location> decodePoly(String encoded) {
        List<Location> listGeoPoint = new LinkedList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Each pass reads one latitude delta, then one longitude delta. Every value is a run of
        // 5-bit chunks, least significant first, each stored as chunk plus 63, with bit 0x20 set
        // on every chunk except the last.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit carries the sign: result 4 gives 2, while result 3 gives ~1, which is
            // -2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            // Deltas are summed, so each point is relative to the previous one; a running total of
            // 3850000 becomes latitude 38.5 after dividing by 1E5.
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            Location p = new Location("");
            p.setLatitude(((double) lat / 1E5));
            p.setLongitude(((double) lng / 1E5));
            listGeoPoint.add(p);
        }

        return listGeoPoint;
    }


}
