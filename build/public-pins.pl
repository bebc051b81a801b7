#!/usr/bin/perl
# Prints a public.xml pinning each resource that R.java (ARGV[0]) names and the res folder
# (ARGV[1]) defines to R.java's number.
use strict;
use warnings;
use File::Find;

my ($r_java, $res) = @ARGV;
my %defined;    # "type/RName" -> name as written in res
find(sub {
    return unless -f $_;
    my ($dir) = $File::Find::dir =~ m{([^/]+)$};
    (my $type = $dir) =~ s/-.*//;
    open(my $fh, '<', $_) or die "$File::Find::name: $!";
    my $text = do { local $/; <$fh> };
    $defined{"id/$_"} = $_ for $text =~ /"\@\+id\/(\w+)"/g;
    if ($type eq 'values') {
        while ($text =~ /<(\w+)(?:\s+type="(\w+)")?\s+name="([\w.]+)"/g) {
            my $t = $2 // $1;
            $t =~ s/^(string|integer)-array$/array/;
            (my $r_name = $3) =~ s/\./_/g;
            $defined{"$t/$r_name"} = $3;
        }
    } else {
        (my $name = $_) =~ s/\..*//;
        $defined{"$type/$name"} = $name;
    }
}, $res);

open(my $in, '<', $r_java) or die "$r_java: $!";
print qq{<?xml version="1.0" encoding="utf-8"?>\n<resources>\n};
my $type;
while (<$in>) {
    $type = $1 if /class (\w+) \{/;
    next unless /int (\w+) = (0x[0-9a-f]+);/;
    my $name = $defined{"$type/$1"} or next;
    print qq{    <public type="$type" name="$name" id="$2" />\n};
}
print "</resources>\n";
