/*
 * Parses XML into a DOM and pulls route data out of it. The string constructor keeps the parsed
 * document for getters that read a travel time, a distance and lists of route points. The
 * protected constructor instead fetches XML from a URL and stores, for each matching node, the
 * text of a chosen set of child elements. Both build parsers from a factory that turns off
 * external general and parameter entities when the parser supports it. Tag names and separators
 * come from decodeString at run time, not from literals.
 */
package fenronor.pd.service.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser 
{
   /**
    * Key table for decodeString. The getters also pass single entries of it, negated or combined,
    * as that method's arguments, so changing any value changes every string produced.
    */
   private static final byte[]encodedBytes = { 112, 34, 99, 84, -22, -3, -8, -26, -16, -1, -11, -32, -2, -19, -12, -14,
      6, -30, -15, 8, -26, -16, -1, -11, -32, -2, -19, -12, -2, -32, -6, -15, -18, -23, -14, 6, -26, -2, -15, -15, -6,
      -10, -19, -12, 2, -11, 4, -34, 4, -20, -21, -2, -17, -5, -25, -13, -16, 1, -18, -18, 0, -32, 2, -27, -14, 2, -24,
      -2, -12, 31, -61, -30, -31, -3, -18, -6, 58, -50, -64, 8, -26, -2, -28, -2, -19, -12, 65, -42, 16,
   };

private static  int decodeKey = 176;
	/**
	 * Stays null unless the string constructor parses successfully. Each getter checks it and
	 * otherwise returns 0 or an empty list.
	 */
	Document document;

	public XmlParser() 
	{

	}
	
	public XmlParser(String strXML) 
	{
		// Every parse failure is swallowed and leaves document null. A null or bad string
		// therefore gives a parser whose getters return 0 or empty lists.
		try 
		{
			if(strXML != null)
			{
				// The string is read as characters, so no byte decoding depends on where this
				// runs.
				InputSource byteIS = new InputSource(new StringReader(strXML));
				DocumentBuilderFactory dbf = newSecureFactory();
				DocumentBuilder db = dbf.newDocumentBuilder();
				document = db.parse(byteIS);
				// Normalizing merges adjacent text nodes, so the getters'
				// getFirstChild().getNodeValue() reads a whole text value rather than a fragment.
				if( document != null)
					document.getDocumentElement().normalize();
			}
		} 
		catch (IOException e) 
		{
		} 
		catch (SAXException e) 
		{
		} 
		catch (ParserConfigurationException e) 
		{
		} 
		catch (NullPointerException e) 
		{
		}	
	}

	/**
	 *  Creates a parser factory that does not load external entities.
	 */
	private static DocumentBuilderFactory newSecureFactory()
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Both features share one try block. If the first is unsupported, the second is never set
		// and the factory is returned with its defaults.
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e)
		{
			// the parser does not support these features
		}
		return dbf;
	}

	public Document getDocument()
	{
		return document;
	}
	public int getRouteTravelTime()
	{
		int nTime = 0;
		if(document != null)
		{
			NodeList list = document.getElementsByTagName(decodeString(-encodedBytes[55],106,-encodedBytes[4]));
			// If no element matches, item(0) is null and a NullPointerException follows.
			// Non-numeric text throws NumberFormatException.
			String strTime = list.item(0).getFirstChild().getNodeValue();
			nTime = Integer.valueOf(strTime).intValue();
		}
		return nTime;
		
	}
	public List<RoutePoint> getYOURSRouteElements()
	{
		List<RoutePoint> arr = new ArrayList<RoutePoint>();
		if(document != null)
		{
			NodeList list = document.getElementsByTagName(decodeString(-encodedBytes[14],encodedBytes.length,-encodedBytes[55]));
			String strXml = list.item(0).getFirstChild().getNodeValue();
			if (strXml != null)
			{
				// The text is split into coordinate tokens on a separator built at run time.
				// Tokens lacking the second separator are skipped.
				StringTokenizer tokenizer =	new StringTokenizer(strXml, decodeString(-encodedBytes[4],encodedBytes[60],encodedBytes[60] | 0x3f));	
				if (tokenizer != null)
				{
					while (tokenizer.hasMoreTokens())
					{
						String strCor = tokenizer.nextToken();
						int nIndex = strCor.indexOf(decodeString(-encodedBytes[4],encodedBytes[1],encodedBytes[1] | 0x1d));
						if (nIndex != -1)
						{
							// The part before the separator is the longitude and the part after it
							// the latitude. For example, with the separator at index 5, characters
							// 0 to 4 give the longitude and characters 6 onward the latitude.
							String strLon = strCor.substring(0, nIndex);
							String strLat = strCor.substring(nIndex + 1);
							// RoutePoint takes latitude first, so the order is swapped from the
							// token's order.
							arr.add(new RoutePoint(new Double(strLat).doubleValue(), new Double(strLon).doubleValue()));
						} 
					}
				}
				
			}
		}
		return arr;
	}
	public double getYOURSDistance()
	{
		double fDistance = 0;
		if(document != null)
		{
			NodeList list = document.getElementsByTagName(decodeString(-encodedBytes[18],90,encodedBytes[1] + 1));
			String strDistance = list.item(0).getFirstChild().getNodeValue();
			if (strDistance != null) fDistance = Double.valueOf(strDistance).doubleValue();
		}
		
		// The value is scaled by 1000 and rounded to a whole number. For example, 12.3456 becomes
		// 12345.6, which rounds to 12346. Missing text leaves it at 0.
		double f1000 = (double)1000;
		return Math.round(fDistance * f1000);		
	}
	
	public List<RoutePoint> getGoogleRouteElements()
	{
		List<RoutePoint> arr = new ArrayList<RoutePoint>();
		if(document != null)
		{
			// The method descends from the first matching root-level element to its first nested
			// match, then visits every step under that. Only the first step adds its start point,
			// and every step adds its end point, so n steps yield n+1 points.
			Element root = (Element)document.getElementsByTagName(decodeString(-encodedBytes[32],104,-encodedBytes[7])).item(0);
			Element routes = (Element)root.getElementsByTagName(decodeString(-encodedBytes[49],encodedBytes[2] - 1,37)).item(0);
			NodeList steps = routes.getElementsByTagName(decodeString(-encodedBytes[13],105,-encodedBytes[5]));
			for (int i = 0; i < steps.getLength(); i ++)
			{
				if (i == 0)
				{
					Element step = (Element) steps.item(i);
					Element start_lat = (Element)step.getElementsByTagName(decodeString(encodedBytes[19] + 1,(encodedBytes[19] + 1) | 0x60,((encodedBytes[19] + 1) | 0x60) >>> 1)).item(0);
					// The variable names are crossed: start_long's text becomes the latitude, and
					// the other child's text becomes the longitude.
					Element start_long = (Element)start_lat.getElementsByTagName(decodeString(-encodedBytes[49],encodedBytes[2] - 1,39)).item(0);
					String strStartLong = ((Element)start_lat.getElementsByTagName(decodeString(-encodedBytes[49],encodedBytes[2] - 1,-encodedBytes[82])).item(0)).getFirstChild().getNodeValue();
					String strStartLat = start_long.getFirstChild().getNodeValue();
					// save start point
					arr.add(new RoutePoint(new Double(strStartLat).doubleValue(), new Double(strStartLong).doubleValue()));
				}
				// Each end point is read with the same two child tags as the start point.
				Element step2 = (Element) steps.item(i);
				Element end_lat = (Element)step2.getElementsByTagName(decodeString(-encodedBytes[10],-encodedBytes[10] | 0x50,63)).item(0);
				Element end_long = (Element)end_lat.getElementsByTagName(decodeString(-encodedBytes[49],encodedBytes[2] - 1,39)).item(0);
				String strEndLong = ((Element)end_lat.getElementsByTagName(decodeString(-encodedBytes[49],encodedBytes[2] - 1,-encodedBytes[82])).item(0)).getFirstChild().getNodeValue();
				String strEndLat = end_long.getFirstChild().getNodeValue();
				arr.add(new RoutePoint(new Double(strEndLat).doubleValue(), new Double(strEndLong).doubleValue()));
			}
			
		}
			
		return arr;
	}

    /**
     * Set only by the protected URL constructor. They stay null or empty for parsers built from a
     * string.
     */
    String nodeName;
    String[] elementNames;
    ArrayList<String[]> elements = new ArrayList<String[]>();

	/**
	 * As a non-static inner class, each point keeps a reference to the XmlParser that created it.
	 */
	public class RoutePoint
	{
		public double lat;
		public double lon;

		public RoutePoint(double fLat, double fLon)
		{
			lat = fLat;
			lon = fLon;
		}
	}

	protected XmlParser(String url, String nodeName, String[] elementNames)
    {
		this.nodeName = nodeName;
		this.elementNames = elementNames;

		URL mapsUrl = null;
		try {
			// A malformed URL is rethrown unchecked. Failures later, while fetching or parsing,
			// are only printed.
			mapsUrl = new URL(url);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

		try {
			InputSource inSource = new InputSource(mapsUrl.openStream());
			Document mapsXml = newSecureFactory().newDocumentBuilder().parse(inSource);
			mapsXml.getDocumentElement().normalize();

			// Each matching node gives one row with one slot per element name, in the same order.
			// For example, two element names give rows of length 2.
			NodeList rolhsBlockNode = mapsXml.getElementsByTagName(nodeName);
			for(int i = 0; i < rolhsBlockNode.getLength(); i++)
			{
				Element rolhsNode = (Element)rolhsBlockNode.item(i);
				String[] values = new String[elementNames.length];
				for(int j = 0; j < elementNames.length; j++)
				{
					// Only the first matching child is used, and an empty child yields "". A
					// missing child throws NullPointerException, which the outer catch prints,
					// ending the loop with only the rows read so far.
					Element elements2 = (Element)rolhsNode.getElementsByTagName(elementNames[j]).item(0);
					NodeList rolhsNodes = elements2.getChildNodes();
					if(rolhsNodes.item(0) != null)
					{
						values[j] = rolhsNodes.item(0).getNodeValue();
					}
					else
					{
						values[j] = "";
					}
				}
				elements.add(values);
			}
		}
		catch(Exception e)
		{
			System.out.println(decodeString(-encodedBytes[60], 78 | encodedBytes[60], -encodedBytes[60]) + e);
		}
    }

	/**
	 *  @return the nodeName
	 */
	public String GetNodeName() 
	{
		return nodeName;
	}

	/**
	 *  @return the elementNames
	 */
	public String[] GetElementNames() 
	{
		return elementNames;
	}
	
	/**
	 *  @return the parsed element values
	 */
	public ArrayList<String[]> GetElements() 
	{
		return elements;
	}   
   /**
    * Produces 23 - lengthOffset bytes. The first byte is initialValue + 10. Each following byte is
    * the previous one minus the key byte, then minus 13, and the key index starts at 67 -
    * destOffset and moves forward. For example, a byte of 100 followed by key byte -3 gives 100 +
    * 3 - 13 = 90. Callers must keep the key index inside the table. A lengthOffset of 23 fails on
    * the first store, and a larger one fails when the array is created.
    */
   private static String decodeString(int lengthOffset, int initialValue, int destOffset) { 
      int totalBytes = 23 - lengthOffset;
      byte[] dest = new byte[totalBytes];
      int destIdx = 0;
      int currentVal = initialValue + 10;
      int keyIdx = 67 - destOffset;
      byte[] key = encodedBytes;

      if (key == null) {
         ++keyIdx;
         currentVal = -currentVal + totalBytes - 1 - 13;
      }

      while (true) {
         // The cast keeps only the low 8 bits, so running values outside -128 to 127 wrap around.
         dest[destIdx] = (byte)currentVal;
         ++destIdx;
         if (destIdx == totalBytes) {
            break;
         }
   
         byte keyVal = key[keyIdx];
         int sum = -keyVal + currentVal;
         currentVal = sum - 13;
         ++keyIdx;
      }

      // With a high byte of 0, this constructor maps each byte to the char of the same low 8 bits
      // without using any charset. Interning makes repeated calls return the same String instance.
      return (new String(dest, 0)).intern();
    }

}
