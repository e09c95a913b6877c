/*
 * Groups nine output-settings objects into one serializable bundle, and each object is created
 * with its defaults when the bundle is built. Serialization is done by hand: writeObject writes
 * the nine objects in a fixed order and readObject reads them back in that same order, casting
 * each to its type. Callers reach each group through its getter and change it in place. Only the
 * raw-data group can be swapped for another object through a setter.
 */
package valneto.classes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class outputProperties implements Serializable{

	private outputRawDataProperties RawData = new outputRawDataProperties();
	private outputBandShroedinger BandShroedinger = new outputBandShroedinger();
	private outputKPDataProperties KPData = new outputKPDataProperties();
	private outputBandstructureProperties BandStructure = new outputBandstructureProperties();
	private outputDensitiesProperties Densities = new outputDensitiesProperties();
	private outputStrain Strain = new outputStrain();
	private outputCurrentData CurrentData = new outputCurrentData();
	private outputGridProperties Grid = new outputGridProperties();
	private outputFileFormat FileFormat = new outputFileFormat();
	
	/**
	 * The write order here is the stream format, and readObject must follow it exactly. A
	 * reordered read would cast one group's object to another group's type and fail with
	 * ClassCastException.
	 */
	private void writeObject(ObjectOutputStream out)throws IOException{
		out.writeObject(RawData);
		out.writeObject(BandShroedinger);
		out.writeObject(KPData);
		out.writeObject(BandStructure);
		out.writeObject(Densities);
		out.writeObject(Strain);
		out.writeObject(CurrentData);
		out.writeObject(Grid);
		out.writeObject(FileFormat);
	}
	
	/**
	 * When a serializable object is read back, its field initializers do not run, so these
	 * assignments are what fill every field. A stream holding fewer than nine objects makes a read
	 * throw here; the defaults are not kept.
	 */
	private void readObject(ObjectInputStream in)throws IOException, ClassNotFoundException{
		RawData = (outputRawDataProperties) in.readObject();
		BandShroedinger = (outputBandShroedinger) in.readObject();
		KPData = (outputKPDataProperties) in.readObject();
		BandStructure = (outputBandstructureProperties) in.readObject();
		Densities = (outputDensitiesProperties) in.readObject();
		Strain = (outputStrain) in.readObject();
		CurrentData = (outputCurrentData) in.readObject();
		Grid = (outputGridProperties) in.readObject();
		FileFormat = (outputFileFormat) in.readObject();
	}

	public outputRawDataProperties getRawDataProperties() {
		return RawData;
	}
	
	public void setRawDataProperties(outputRawDataProperties data){
		RawData = data;
	}
	
	public outputBandShroedinger getOutputBandShroedinger(){
		return BandShroedinger;
	}
	
	public outputKPDataProperties getOutputKPData() {
		return KPData;
	}
	
	public outputBandstructureProperties getOutputBandStructure(){
		return BandStructure;
	}
	
	public outputDensitiesProperties getOutputDensities(){
		return Densities;
	}
	
	public outputStrain getOutputStrain(){
		return Strain;
	}
	
	public outputCurrentData getOutputCurrentData(){
		return CurrentData;
	}
	
	public outputGridProperties getOutputGrid(){
		return Grid;
	}
	
	public outputFileFormat getOutputFileFormat(){
		return FileFormat;
	}
	
}
