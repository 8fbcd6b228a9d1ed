/*
 * Fetches the broadcast-stream XML through BaseFeedParser and flattens it into one TimeTableInfo
 * per Show. Each item holds the enclosing Day's Date attribute, the hh:mm cut from BeginHour and
 * the Title text. Days and shows are visited in document order, so the list order matches feed
 * order across days. Errors after the fetch are caught and printed, and parse() then returns
 * whatever was collected, possibly nothing.
 */
package com.ixbelio.android.ntvsportablet.ws;

import com.ixbelio.android.ntvsportablet.helpers.TimeTableInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AndroidDomFeedParserYayinAkisi extends BaseFeedParser{

    static final String NAMESPACE = "";
	static final String NewDataSet = "BroadCastStream";
	public AndroidDomFeedParserYayinAkisi(String feedUrl) {
		super(feedUrl);
	}
		
	@Override
	public List<TimeTableInfo> parse() {
		List<TimeTableInfo> streamTitleArrayList = new ArrayList<TimeTableInfo>();
		String[] streamTitle= {};
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try{
			// do not resolve external entities from the downloaded feed
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(ParserConfigurationException ignored){
		}
    	// A failed download leaves the stream null, so db.parse throws and control jumps to the
    	// catch, returning an empty list.
    	try{
    		DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = getInputStream();
			Document doc = db.parse(in);
			in.close();
			Element docEle = doc.getDocumentElement();	    				
			NodeList dayNodes = docEle.getElementsByTagName("Day");
			for(int i=0;i<dayNodes.getLength();i++){
				TimeTableInfo evntData = new TimeTableInfo();								
				Element el = (Element)dayNodes.item(i);
				String day = el.getAttribute("Date");
				// The search covers all descendants, so Show elements nested at any depth under
				// this Day are included. A Day with none contributes no items.
				NodeList nodes = el.getElementsByTagName("Show");
				if((i != dayNodes.getLength()-1) && ((Element)dayNodes.item(i+1)).getElementsByTagName("Show").getLength() != 0) {}
				if(nodes != null && nodes.getLength() > 0){
					for(int j=0;j<nodes.getLength();j++){
						TimeTableInfo ttinfo = new TimeTableInfo(); 
						el = (Element)nodes.item(j);
						String hour = el.getAttribute("BeginHour");//yyyy-mm-ddThh:mm
						// From a value such as yyyy-mm-ddThh:mm, positions 11 to 15 are kept,
						// which is the hh:mm part. Shorter values throw and abort parsing of all
						// later shows.
						hour = hour.substring(11, 16);//hh:mm
						String title = getTextValue(el,"Title");
						if(j == nodes.getLength()-1) {}
						if(i == 0 && i+1 < dayNodes.getLength() && ((Element)dayNodes.item(i+1)).getElementsByTagName("Show").getLength() == 0 && j != nodes.getLength()-1) {}
						ttinfo.setStreamBeginingDay(day);
						ttinfo.setStreamBeginingHour(hour);
						ttinfo.setStreamTitle(title);
						streamTitleArrayList.add(ttinfo);
					}
				}
			}
			if(streamTitleArrayList != null)
				streamTitle = new String[streamTitleArrayList.size()];
			for(int i=0;streamTitleArrayList != null && i<streamTitleArrayList.size();i++)
				streamTitle[i] = streamTitleArrayList.get(i).toString();
			
    	}catch(Exception error){
    		System.out.println("ThirdPartyOperations::ntv/ntvspor/NrtvSporGetData/parseStream Exception--"+error.getMessage());
    	}
		return streamTitleArrayList;
	}
	/**
	 * Only the first descendant with the given tag is used, and its first child's value is read. A
	 * missing tag gives null, and an element with no children also gives null through the caught
	 * exception.
	 */
	public String getTextValue(Element ele,String tagName)
    {
        String textVal = null;
        try{
        	NodeList nodes = ele.getElementsByTagName(tagName);    		                	
	        if (nodes != null && nodes.getLength() > 0){
	            Element el = (Element)nodes.item(0);
	            textVal = el.getFirstChild().getNodeValue();
	        }
        }catch(Exception error){
    		System.out.println("ThirdPartyOperations::ntv/ntvspor/NrtvSporGetData/getTextValue Exception--"+error.getMessage());
    	}
        return textVal;
    }
	
}
